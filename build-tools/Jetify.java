// Build step: rewrites the android.support / android.arch references of old AARs to AndroidX, as Gradle's Jetifier does.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        // Loads Jetifier's built-in default mapping config; one processor is built here and reused
        // for every archive.
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        // Takes only the .aar files directly inside the directory named by args[0], skipping those
        // whose names begin with androidx. or com.google.android.material.
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar")
                && !n.startsWith("androidx.") && !n.startsWith("com.google.android.material."));
        for (File aar : aars) {
            // Each archive is written to a sibling .jetified file and then moved over the
            // original, so the rewritten archive keeps its old name.
            File out = new File(aar + ".jetified");
            p.transform2(Set.of(new FileMapping(aar, out)), true, true);
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
