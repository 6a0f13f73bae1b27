package app.callback2;

/**
 * Marker for one entry of an SMB file-information reply (the directory entries, and the callbacks
 * registered for an information class in FileInfoRegistry).
 */
public interface FieldOps {
}
