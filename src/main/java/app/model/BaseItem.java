package app.model;

/** Base of the app's list holders (app.focus.ItemListHolder). */
public abstract class BaseItem {
}
