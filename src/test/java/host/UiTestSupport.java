/*
 * Helpers for Swing UI tests. copyMacroSet prepares a fresh macro folder, and onEdt runs work
 * synchronously on the event thread and rethrows its exception on the caller's thread. The find
 * methods search component trees depth-first. The waitFor-based methods poll through onEdt, so
 * each condition is checked on the event thread. Methods whose action opens a modal dialog start
 * it with invokeLater, which leaves the test thread free to find and answer that dialog.
 */
package host;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * Starts the example host on a copy of its macro set and finds and waits for what it shows.
 */
public final class UiTestSupport {
    private UiTestSupport() {
    }

    /**
     * Copies the example's macro set, shipped common-parameter files included, to a new folder
     * and returns the copy's macro folder.
     */
    public static File copyMacroSet() throws IOException {
        // Each call makes a new temporary folder, so callers never share a copy.
        Path to = Files.createTempDirectory("example");
        Path from = new File("example").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields parents before their children, so each folder is created before
            // the files inside it are copied.
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = from.relativize(p).toString();
                // The match is on the whole relative path string, so everything under a folder
                // whose path starts with "java" is dropped, as is any path containing "serialize".
                if (!name.startsWith("java") && !name.contains("serialize")) {
                    Files.copy(p, to.resolve(name), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The caller gets the copy's macro subfolder, not the copy root.
        return to.resolve("macro").toFile();
    }

    /**
     * invokeAndWait throws an Error when called on the event thread itself; from a test thread it
     * blocks until the call finishes.
     */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                // Checked and runtime exceptions are carried back to the caller's thread; Errors
                // are not caught here and come out of invokeAndWait wrapped.
                failure.set(e);
            }
        });
        if (null != failure.get()) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Depth-first, returning the first match in child order; a matching container is returned
     * without searching inside it. Returns null when nothing matches.
     */
    public static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Unlike find, collects all matches in depth-first order, but it does not descend into a
     * component that itself matches, so matches nested inside a match are left out.
     */
    public static <T extends Component> java.util.List<T> findAll(Container root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            } else if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Unlike findAll, also descends into matching containers, so nested matches are counted too.
     */
    public static int count(Container root, Class<?> type) {
        int n = 0;
        for (Component c : root.getComponents()) {
            n += type.isInstance(c) ? 1 : 0;
            n += c instanceof Container ? count((Container) c, type) : 0;
        }
        return n;
    }

    /**
     * Polls up to 100 times with 100 ms sleeps between checks, about ten seconds plus the time of
     * the checks, then gives up with false; a condition that throws ends the wait with its
     * exception.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (onEdt(condition)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /**
     * Runs the action later on the event thread, waits for the option pane it opens, answers it
     * with the button of the given text (or closes it when null) and returns the message.
     */
    public static String answerDialog(Runnable action, String button) throws Exception {
        // Uses invokeLater rather than onEdt because the action may block in a modal dialog; that
        // dialog's own event loop still runs the onEdt checks below.
        SwingUtilities.invokeLater(action);
        AtomicReference<String> message = new AtomicReference<>();
        boolean shown = waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // Only showing JDialogs that contain a JOptionPane count; the first such window in
                // getWindows order is the one answered.
                javax.swing.JOptionPane pane = w instanceof javax.swing.JDialog && w.isShowing()
                        ? find((Container) w, javax.swing.JOptionPane.class) : null;
                if (null != pane) {
                    message.set(String.valueOf(pane.getMessage()));
                    javax.swing.AbstractButton b = null == button ? null : findButton((Container) w, button);
                    if (null != b) {
                        b.doClick();
                    } else {
                        // With no button text, or when no button carries that text, the dialog is
                        // disposed instead of answered.
                        w.dispose();
                    }
                    return true;
                }
            }
            return false;
        });
        // Null when no option pane appeared within the polling limit.
        return shown ? message.get() : null;
    }

    /**
     * Waits for a showing window of the given type.
     */
    public static <T extends java.awt.Window> T waitForWindow(Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        // Null if no such window shows within the polling limit.
        return found.get();
    }

    /**
     * Answers the file chooser that is showing with the given file, or cancels it for null; a
     * question the chooser then asks is left showing.
     */
    public static void chooseFile(File file) throws Exception {
        AtomicReference<javax.swing.JFileChooser> chooser = new AtomicReference<>();
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // Any showing window that holds a JFileChooser qualifies, not only dialogs.
                javax.swing.JFileChooser c = w.isShowing() ? find((Container) w, javax.swing.JFileChooser.class) : null;
                if (null != c) {
                    chooser.set(c);
                    return true;
                }
            }
            return false;
        });
        // The approve step may open a further modal question, so it is queued with invokeLater
        // instead of blocking this thread.
        SwingUtilities.invokeLater(() -> {
            if (null == file) {
                chooser.get().cancelSelection();
                return;
            }
            chooser.get().setSelectedFile(file);
            chooser.get().approveSelection();
        });
        // This empty call returns once the queued selection has been handled, or once a modal
        // dialog it opened is running its own event loop.
        onEdt(() -> null);
    }

    /**
     * Clicks the item of the given text in the popup menu that is showing; a modal dialog the item
     * opens is left showing.
     */
    public static void clickPopupItem(String text) throws Exception {
        javax.swing.JPopupMenu menu = showingPopup(text);
        if (null == menu) {
            throw new AssertionError("no popup item " + text);
        }
        // The button is found again and clicked later on the event thread, so a modal dialog
        // opened by the item does not block the test thread.
        SwingUtilities.invokeLater(() -> findButton(menu, text).doClick());
        onEdt(() -> null);
    }

    /**
     * Waits for the popup menu that is showing with an item of the given text.
     */
    public static javax.swing.JPopupMenu showingPopup(String text) throws Exception {
        AtomicReference<javax.swing.JPopupMenu> found = new AtomicReference<>();
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                javax.swing.JPopupMenu menu = w.isShowing() ? find((Container) w, javax.swing.JPopupMenu.class) : null;
                // Only the first popup menu in each window is examined; it must be showing and
                // contain a button with exactly this text.
                if (null != menu && menu.isShowing() && null != findButton(menu, text)) {
                    found.set(menu);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Exact, case-sensitive text match, searched depth-first; returns null when no button matches,
     * and a null text throws.
     */
    public static javax.swing.AbstractButton findButton(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) c).getText())) {
                return (javax.swing.AbstractButton) c;
            }
            if (c instanceof Container) {
                javax.swing.AbstractButton found = findButton((Container) c, text);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Disposes every frame, not only the host's; windows owned by a frame are disposed with it.
     */
    public static void closeFrames() throws Exception {
        onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
            return null;
        });
    }
}
