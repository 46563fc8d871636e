/* Stand-in for the Union SDK's translation result bean. */
package com.union.sdk.bean;

/**
 * All four fields are final, set once by the constructor.
 */
public class UnionTranslate {
    private final String sourceText;
    private final String source;
    private final String targetText;
    private final String target;

    public UnionTranslate(String sourceText, String source, String targetText, String target) {
        this.sourceText = sourceText;
        this.source = source;
        this.targetText = targetText;
        this.target = target;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getSource() {
        return source;
    }

    public String getTargetText() {
        return targetText;
    }

    public String getTarget() {
        return target;
    }
}
