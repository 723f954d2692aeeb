/*
 * Restricts a text field to one IPv4 address segment. insertString limits how much text goes in,
 * and insertUpdate then rereads the whole document. When the number is out of range or not
 * numeric, insertUpdate queues a corrected text for the event thread, and keyTyped drops non-digit
 * keystrokes. The first-segment flag selects the range 1–223 instead of 0–255.
 */
package com.huawei.harmony.wifi;

import com.intellij.openapi.diagnostic.Logger;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * PlainDocument Filter
 *
 */
public class PlainDocumentFilter extends PlainDocument implements KeyListener {
    private final static long serialVersionUID = -4314027062855665801L;
    private static final Logger LOG = Logger.getInstance(PlainDocumentFilter.class);
    private static final int INPUT_CHECK_OVER_FIELD = 0;
    private static final int INPUT_CHECK_IN_FIELD = 1;
    private static final int INPUT_CHECK_NOT_NUMBER = 2;
    private final int mLength;
    private JTextField mTextField;
    /**
     * True for the first segment: the range is 1 to 223 and out-of-range input resets to 223;
     * otherwise the range is 0 to 255 and the reset is to 255.
     */
    private boolean mIsFirst;
    private JPanel mRootView;

    /**
     * constructor method
     *
     * @param rootView root view
     * @param textField     attribute textField
     * @param isFirst       whether it is first
     * @param length        attribute length
     */
    public PlainDocumentFilter(JPanel rootView, JTextField textField, boolean isFirst, int length) {
        super();
        mRootView = rootView;
        mLength = length;
        mIsFirst = isFirst;
        mTextField = textField;
    }

    /**
     * inserts the text only while the document is shorter than the length limit
     *
     * @param offs  attribute offs
     * @param str   attribute str
     * @param attrs attribute attrs
     * @throws BadLocationException bad Location Exception
     */
    @Override
    public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
        int oldLength = getLength();
        String newString = "";

        // Only the length before the insert is compared, so an insertion is either taken whole or
        // replaced by an empty string. With a limit of 3, typing into "12" is accepted, while
        // typing into "123" is dropped.
        if (oldLength < mLength) {
            newString = str;
        }
        super.insertString(offs, newString, attrs);
    }

    @Override
    protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
        // super runs first, so the document already holds the new text when it is read back below.
        super.insertUpdate(chng, attr);
        Document doc = chng.getDocument();
        String input = "";
        try {
            input = doc.getText(doc.getStartPosition().getOffset(), doc.getLength());
        } catch (BadLocationException ex) {
            LOG.warn("BadLocationException: " + ex);
        }
        String checkStr = input;
        switch (isOverField(checkStr)) {
            case INPUT_CHECK_OVER_FIELD:
                // Out-of-range values are clamped to the segment maximum: in the first segment
                // both "300" and "0" become "223".
                checkStr = mIsFirst ? ConstantValues.FIRST_IP_MAX_STR : ConstantValues.IP_MAX_STR;
                setText(checkStr);
                break;
            case INPUT_CHECK_NOT_NUMBER:
                setText(getNumberStr(checkStr));
                break;
            default:
                break;
        }
    }

    private void setText(String value) {

        // Swing refuses to change a document from inside its own insert notification, so the
        // replacement is queued on the event thread. The new text then passes through insertUpdate
        // again.
        SwingUtilities.invokeLater(() -> {
            mTextField.setText(value);

            if (ConstantValues.FIRST_IP_MAX_STR.equals(value) || ConstantValues.IP_MAX_STR.equals(value)) {
                // min is 1 only for the first-segment maximum, so the message reads 1-223 or
                // 0-255.
                int min = ConstantValues.FIRST_IP_MAX_STR.equals(value) ? 1 : 0;

                final Object[] options = {"OK"};
                JOptionPane.showOptionDialog(mRootView, "Please Enter a valid IP address " +
                        "in the " + min + "-" + value + "segment",
                        "Warning",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null, options, options[0]);
            }
        });
    }

    private String getNumberStr(String value) {
        // Keeps the leading run of digits: "12a" gives "12", and "a1" gives an empty string.
        Pattern pattern = Pattern.compile("^[0-9]+");
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            String firstNum = matcher.group(0);
            return firstNum;
        } else {
            return "";
        }
    }

    private int isOverField(String value) {
        try {
            int valueIP = Integer.parseInt(value);
            int ipMax = mIsFirst ? ConstantValues.FIRST_IP_MAX : ConstantValues.IP_MAX;
            int ipMin = mIsFirst ? 1 : 0;
            if (valueIP > ipMax || valueIP < ipMin) {
                return INPUT_CHECK_OVER_FIELD;
            } else {
                return INPUT_CHECK_IN_FIELD;
            }
        } catch (NumberFormatException ex) {
            // A digits-only string that still fails to parse is too large for int, so it counts as
            // out of range rather than non-numeric.
            return value.matches("[0-9]+") ? INPUT_CHECK_OVER_FIELD : INPUT_CHECK_NOT_NUMBER;
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char keyChar = e.getKeyChar();
        // VK_0 to VK_9 share the character codes of '0' to '9', so any other typed character is
        // consumed before it reaches the document.
        if (keyChar < KeyEvent.VK_0 || keyChar > KeyEvent.VK_9) {
            e.consume();
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }
}
