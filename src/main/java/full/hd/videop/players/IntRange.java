/*
 * Mutable pair of int bounds, start and end, both public.
 */
package full.hd.videop.players;

public class IntRange {
    public int start;
    public int end;
}
