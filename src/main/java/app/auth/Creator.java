/*
 * Named provider whose name is the value of ProgramManager.DEFAULT and whose create returns a new
 * ProgramManager(0); both constructors do nothing.
 */
package app.auth;

import app.enums.NamedProvider;

public final class Creator implements NamedProvider {
    @Override
    public String getName() {
        return ProgramManager.DEFAULT.value;
    }

    @Override
    public Object create() {
        return new ProgramManager(0);
    }

    public Creator() {
    }

    public Creator(int i) {
    }
}
