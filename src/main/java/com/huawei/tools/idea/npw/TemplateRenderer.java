/*
 * Wraps a template, or none, as a gallery entry whose label is the template's title and whose
 * picture is its thumbnail.
 */
package com.huawei.tools.idea.npw;

import com.huawei.tools.idea.npw.template.TemplateHandle;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * A template as an entry of a gallery: its title and thumbnail.
 */
public class TemplateRenderer {
    @Nullable
    private final TemplateHandle myTemplate;

    public TemplateRenderer(@Nullable TemplateHandle template) {
        myTemplate = template;
    }

    @Nullable
    public TemplateHandle getTemplateHandle() {
        return myTemplate;
    }

    @Nullable
    public Icon getImage() {
        // No template gives no image.
        return myTemplate == null ? null : myTemplate.getMetadata().getThumbnail();
    }

    public String getImageLabel() {
        return toString();
    }

    @Override
    public String toString() {
        // No template gives an empty title and an empty label.
        return myTemplate == null ? "" : myTemplate.getMetadata().getTitle();
    }
}
