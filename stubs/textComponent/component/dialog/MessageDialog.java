/*
 * Stand-in for the outside text editor library's error dialog interface: init, then the texts, then showDialog.
 */
package textComponent.component.dialog;

public interface MessageDialog {
    void init();

    void setTitle(String title);

    void setCaption(String caption);

    void setDetailMessage(String message);

    void showDialog();
}
