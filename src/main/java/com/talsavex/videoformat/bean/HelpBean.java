/*
 * Plain holder of four strings, question, solution, title and img, in package-private fields with
 * getters and setters; every field starts null and nothing is validated.
 */
package com.talsavex.videoformat.bean;

public class HelpBean {
    String question;
    String solution;
    String title;
    String img;

    public String getImg() {
        return img;
    }

    public String getQuestion() {
        return question;
    }

    public String getSolution() {
        return solution;
    }

    public String getTitle() {
        return title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
