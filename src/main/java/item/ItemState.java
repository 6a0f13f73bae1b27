package item;

/**
 * An item with an int value and a flag, as ClassFileFilter reads it.
 */
public class ItemState {
    public int value;
    public boolean flagged;
}
