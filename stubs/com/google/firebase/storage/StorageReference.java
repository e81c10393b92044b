// Part of the stand-in for Firebase (see com.google.firebase.FirebaseApp): a path in the bucket's folder.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StorageReference
{

    private final File file;

    StorageReference(File file)
    {
        this.file = file;
    }

    public StorageReference child(String path)
    {
        return new StorageReference(new File(file, path));
    }

    /**
     * Writes the bytes to the file and the metadata beside it in <name>.metadata.
     */
    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata)
    {
        // Writes before returning; Firebase's putBytes uploads in the background.
        file.getParentFile().mkdirs();
        try (OutputStream data = new FileOutputStream(file);
             OutputStream properties = new FileOutputStream(file.getPath() + ".metadata"))
        {
            data.write(bytes);
            metadata.properties.store(properties, null);
            return new UploadTask(null);
        }
        catch (IOException e)
        {
            return new UploadTask(e);
        }
    }

}
