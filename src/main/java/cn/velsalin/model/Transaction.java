/*
 * Carries one transaction's name, count, tag, code and optional note as a Payload, so it can be
 * handed to CompletionListener.onResult.
 */
package cn.velsalin.model;

import cn.velsalin.callback.Payload;

public class Transaction implements Payload {

    private String name;

    private String note;

    private Integer count;

    private String tag;

    private String code;

    public Transaction(String name, Integer count, String tag, String code) {
        this.name = name;
        // The four-argument form always leaves note null; only the five-argument constructor sets
        // it.
        this.note = null;
        this.count = count;
        this.tag = tag;
        this.code = code;
    }

    public Transaction(String name, Integer count, String tag, String code, String note) {
        this.name = name;
        this.count = count;
        this.tag = tag;
        this.code = code;
        this.note = note;
    }

}
