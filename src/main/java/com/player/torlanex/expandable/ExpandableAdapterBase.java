/*
 * Abstract base with no members; it only gives subclasses a common type.
 */
package com.player.torlanex.expandable;

public abstract class ExpandableAdapterBase {


}
