// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable.ui); no registry serves it.
package com.android.tools.idea.observable.ui;

import com.android.tools.idea.observable.core.StringProperty;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** The text of a text field, as a property. */
public final class TextProperty extends StringProperty {
    private final JTextComponent myComponent;

    public TextProperty(JTextComponent component) {
        myComponent = component;
        component.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                notifyInvalidated();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                notifyInvalidated();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                notifyInvalidated();
            }
        });
    }

    @Override
    public String get() {
        return myComponent.getText();
    }

    @Override
    protected void setDirectly(String value) {
        myComponent.setText(value);
    }
}
