/*
 * Abstract FieldElement subtype whose only constructor passes 0 to the parent.
 */
package app.callback2;

public abstract class FileInfoBase extends FieldElement {

    protected FileInfoBase() {

        super(0);
    }
}
