package pl.droidsonroids.search.ui;

public final class KeywordEntry
{
    public String keyword;
    public int direction;

    public KeywordEntry(String ks)
    {
        keyword = ks;
        direction = 0;
    }

    /**
     * direction is 1 for polish and -1 otherwise. The one-argument constructor leaves it 0.
     */
    public KeywordEntry(String keyword, boolean polish)
    {
        this.keyword = keyword;
        direction = polish ? 1: -1;
    }
}
