/*
 * Holds what is gathered about one layout node: a display name, test tag, text and layout id, plus
 * redact and allow flags. Redaction wins, since redact clears the text and allow, and once
 * redacted, allow and setText have no effect.
 */
package com.bravemex.core.compose;

public class LayoutNodeDescriptor {
    private String nodeName;
    private String tag;
    private String text;
    private String id;
    private boolean redacted;
    private boolean allowed;

    public LayoutNodeDescriptor(String measurePolicyName) {
        // Every "MeasurePolicy" occurrence is removed, so "RowMeasurePolicy" becomes "Row".
        this.nodeName = measurePolicyName.replace("MeasurePolicy", "");
        this.tag = "";
        this.text = "";
        this.id = "";
        this.redacted = false;
        this.allowed = false;
    }

    protected void allow() {
        if (!redacted) {
            allowed = true;
        }
    }

    public String getId() {
        return id;
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * Empty parts are left out, so nodeName "Box", tag "login" and id "" give "Box.login".
     */
    public String getSelectorString() {
        String selector = nodeName;
        if (!tag.isEmpty()) {
            selector += "." + tag;
        }
        if (!id.isEmpty()) {
            selector += "#" + id;
        }
        return selector;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isRedacted() {
        return redacted;
    }

    protected void redact() {
        redacted = true;
        allowed = false;
        text = "";
    }

    public void setLayoutId(String id) {
        this.id = id;
    }

    public void setTestTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        if (!redacted) {
            this.text = text;
        }
    }
}
