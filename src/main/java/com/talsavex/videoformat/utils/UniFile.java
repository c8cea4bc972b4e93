/*
 * Wraps either a java.io.File or a DocumentFile behind one API, branching on the wrapped type in
 * each method. The constructor loads and caches the name, child count and last-modified time up
 * front, and getUri caches its result. These cached values are never refreshed, so they describe
 * the file as it was when wrapped. Equality and hash code come from the wrapped object.
 */
package com.talsavex.videoformat.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;

public class UniFile<T> {
    /**
     * -1 marks a value not loaded yet; lastModified uses the same marker.
     */
    private int childCount = -1;
    private String name;
    private Uri uri = null;
    private long lastModified = -1;
    @NonNull
    protected final T file;

    /**
     * Package-private, so outside code creates instances through ofDocumentFile and ofFile.
     * Listing children here means wrapping a large directory costs a full listing.
     */
    UniFile(@NonNull T file) {
        this.file = file;
        this.checkType();
        this.loadName();
        this.getChildCount();
        this.getLastModified();
    }

    public static UniFile<DocumentFile> ofDocumentFile(@NonNull DocumentFile file) {
        return new UniFile<>(file);
    }

    public static UniFile<File> ofFile(@NonNull File file) {
        return new UniFile<>(file);
    }

    DocumentFile asDocumentFile() {
        return (DocumentFile)this.file;
    }

    File asFile() {
        return (File)this.file;
    }

    public String getPath(Context context) {
        return this.file instanceof DocumentFile ? UriPathUtils.getPath(context, this.asDocumentFile().getUri()) : this.asFile().getAbsolutePath();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && UniFile.class == obj.getClass()) {
            UniFile other = (UniFile)obj;
            return this.file.equals(other.file);
        } else {
            return false;
        }
    }

    /**
     * The method's own type parameter hides the class's T, so the cast is unchecked; a wrong
     * target type fails only where the caller uses the result.
     */
    public <T> T getFile() {
        return (T) this.file;
    }

    //获取文件夹子文件的数量
    public int getChildCount() {
        if (childCount >= 0) {
            return childCount;
        }

        // A null listing, as for a plain file, counts as 0 children and is cached.
        if (this.file instanceof DocumentFile) {
            if (this.asDocumentFile().listFiles() == null) {
                this.childCount = 0;
                return 0;
            }

            this.childCount = this.asDocumentFile().listFiles().length;
        } else {
            if (this.asFile().listFiles() == null) {
                this.childCount = 0;
                return 0;
            }
            this.childCount = this.asFile().listFiles().length;
        }

        return this.childCount;
    }

    public String getName() {
        // A null name, possible when a DocumentFile has none, is looked up again on each call.
        if(this.name == null){
            return loadName();
        }
        return this.name;
    }

    @Override
    public int hashCode() {
        return this.file.hashCode();
    }

    /**
     * Each call builds a new wrapper, which also lists the parent's children through the
     * constructor.
     */
    public UniFile<?> getParent() {
        if (this.file instanceof DocumentFile) {
            return this.asDocumentFile().getParentFile() == null ? null : ofDocumentFile(this.asDocumentFile().getParentFile());
        } else {
            return this.asFile().getParentFile() == null ? null : ofFile(this.asFile().getParentFile());
        }
    }

    public Uri getUri() {
        if(uri != null) return uri;

        this.uri = this.file instanceof DocumentFile ?
                this.asDocumentFile().getUri() : Uri.fromFile(this.asFile());
        return this.uri;
    }

    protected void checkType() {
        if (!(this.file instanceof DocumentFile)) {
            this.asFile().isDirectory();
        } else {
            this.asDocumentFile().isDirectory();
        }
    }

    protected String loadName() {
        this.name = this.file instanceof DocumentFile ? this.asDocumentFile().getName() : this.asFile().getName();
        return this.name;
    }

    //是否是documentfile
    public boolean isDocumentFile(){
        if(this.file instanceof DocumentFile){
           return true;
       }

        return false;
    }

    public long getLastModified() {
        if(this.lastModified >= 0){
            return this.lastModified;
        }

        long time = this.file instanceof DocumentFile ? this.asDocumentFile().lastModified() : asFile().lastModified();

        this.lastModified = time;
        return this.lastModified;
    }

    /**
     * Unlike the other getters, length is read fresh on every call.
     */
    public long getLength(){
        return this.file instanceof DocumentFile ? this.asDocumentFile().length() : asFile().length();
    }
}
