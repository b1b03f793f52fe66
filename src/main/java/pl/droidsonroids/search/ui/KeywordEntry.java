package pl.droidsonroids.search.ui;

public final class KeywordEntry
{
    public String text;
    public int direction;

    public KeywordEntry(String text)
    {
        this.text = text;
        direction = 0;
    }

    /**
     * direction is 1 when passed and -1 otherwise. The one-argument constructor leaves it 0.
     */
    public KeywordEntry(String text, boolean passed)
    {
        this.text = text;
        direction = passed ? 1: -1;
    }
}
