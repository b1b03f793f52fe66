/*
 * Pairs a history row's timestamp with its position; sorting orders by timestamp, oldest first.
 */
package pl.droidsonroids.search.ui;

final class DatedValue implements Comparable
{
    long timestamp;
    int position;

    @Override
    public final int compareTo(Object o)
    {
        DatedValue other = (DatedValue)o;

        // Compares explicitly rather than subtracting, which could overflow for timestamps far
        // apart.
        return this.timestamp < other.timestamp ? -1 : (this.timestamp == other.timestamp ? 0 : 1);
    }

    public DatedValue(long timestamp, int position)
    {
        super();
        this.timestamp = timestamp;
        this.position = position;
    }
}
