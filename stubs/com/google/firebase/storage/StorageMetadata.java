// Part of the stand-in for Firebase (see com.google.firebase.FirebaseApp).
package com.google.firebase.storage;

import java.util.Properties;

public class StorageMetadata
{

    final Properties properties = new Properties();

    public static class Builder
    {

        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setContentType(String contentType)
        {
            metadata.properties.setProperty("contentType", contentType);
            return this;
        }

        public Builder setCustomMetadata(String key, String value)
        {
            // Here custom keys share one table with contentType; Firebase keeps them apart.
            metadata.properties.setProperty(key, value);
            return this;
        }

        public StorageMetadata build()
        {
            return metadata;
        }

    }

}
