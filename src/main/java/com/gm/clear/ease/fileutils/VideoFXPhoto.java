package com.gm.clear.ease.fileutils;

/**
 * A file found on external storage: its path, name, size in bytes, type (1 video, 2 photo) and
 * whether it is selected for deletion. The audio and APK beans extend it.
 */
public class VideoFXPhoto {
    private final String path;
    private final String name;
    private final long size;
    private final int type;
    private boolean selected;

    public VideoFXPhoto(String path, String name, long size, int type) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
