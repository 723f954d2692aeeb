/*
 * Shows a loading GIF centered in a BorderLayout panel until showMessage replaces it with plain
 * 18-point text; the static overload applies the same replacement to any label.
 */
package com.huawei.ide.common.ui.view;

import java.awt.BorderLayout;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProgressPanel extends JPanel
{
    private static final long serialVersionUID = 8812921874374879818L;
    private JLabel progressLabel ;

    public ProgressPanel()
    {
        super( new BorderLayout()) ;
        URL imageURL = ProgressPanel.class.getResource("/icons/loading.gif");
        progressLabel = new JLabel(new ImageIcon(imageURL));
        add(progressLabel,BorderLayout.CENTER);
    }

    public void showMessage( String message )
    {
        showMessage(message,progressLabel);
    }
    public static void showMessage( String message ,JLabel jLabel)
    {
        String showText = message;
        // Strips one leading span tag: everything up to the first '>' and the first </span> (7
        // characters) is dropped, e.g. "<span style=x>Fail</span> now" becomes "Fail now".
        if (message.contains("</span>") && message.indexOf('>') < message.indexOf("</span>")) {
            showText= message.substring(message.indexOf('>') + 1, message.indexOf("</span>"))
                    + message.substring(message.indexOf("</span>") + 7, message.length());
        }
        jLabel.setText("<html>"+showText+"</html>");
        jLabel.setFont( new Font( Font.DIALOG, Font.PLAIN, 18 ));
        jLabel.setIcon( null );
    }

}
