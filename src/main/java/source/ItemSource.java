package source;

/** Where a source record (model.ItemRecord) points; the record holds it and reads nothing from it. */
public class ItemSource {
}
