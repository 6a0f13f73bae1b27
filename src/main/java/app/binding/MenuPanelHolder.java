package app.binding;

public final class MenuPanelHolder {
}
