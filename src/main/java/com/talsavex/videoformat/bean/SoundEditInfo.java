package com.talsavex.videoformat.bean;

/**
 * One row of the sound editor's settings strip: the setting's title and its current value.
 */
public class SoundEditInfo {
    private String title;
    private String content;

    public SoundEditInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
