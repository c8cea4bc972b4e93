/*
 * Pairs a command title with its content text, both set by the constructor and replaceable through
 * setters. The constructor always overwrites the null initializers, so those never show through.
 */
package com.talsavex.videoformat.bean;

public class ProficientCommandsBean {

    String command_title = null;
    String command_content = null;

    public ProficientCommandsBean(String command_title, String command_content) {
        this.command_title = command_title;
        this.command_content = command_content;
    }

    public String getCommand_content() {
        return command_content;
    }

    public String getCommand_title() {
        return command_title;
    }

    public void setCommand_content(String command_content) {
        this.command_content = command_content;
    }

    public void setCommand_title(String command_title) {
        this.command_title = command_title;
    }
}
