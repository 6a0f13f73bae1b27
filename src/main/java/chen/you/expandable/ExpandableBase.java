/*
 * Declares an empty abstract base class with no members.
 */
package chen.you.expandable;

public abstract class ExpandableBase {
}
