/*
 * A doubly linked list node that stores its value directly when kind is 0 and as a WeakReference
 * for any other kind. getValue unwraps it and gives null once the referent is collected.
 */
package app.weakcache;

import java.lang.ref.WeakReference;

public final class RefNode {
    public final int kind;
    public RefNode prev;
    public RefNode next;
    public Object value;

    public RefNode(int kind) {
        this.kind = kind;
    }

    /**
     * Links this node after prev, which must be non-null; prev's former next is replaced, not
     * relinked.
     */
    public RefNode(RefNode prev, int kind) {
        this.kind = kind;
        this.prev = prev;
        prev.next = this;
    }

    public final Object getValue() {
        return switch (kind) {
            case 0 -> value;
            default -> ((WeakReference<?>) value).get();
        };
    }
}
