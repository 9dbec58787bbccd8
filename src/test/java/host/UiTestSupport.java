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
final class UiTestSupport {
    private UiTestSupport() {
    }

    static File copyMacroSet() throws IOException {
        Path to = Files.createTempDirectory("macro");
        Path from = new File("example/macro").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (!p.toString().contains("serialize")) {
                    Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to.toFile();
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (null != failure.get()) {
            throw failure.get();
        }
        return result.get();
    }

    static <T extends Component> T find(Container root, Class<T> type) {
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

    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (onEdt(condition)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    static void closeFrames() throws Exception {
        onEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
            return null;
        });
    }
}
