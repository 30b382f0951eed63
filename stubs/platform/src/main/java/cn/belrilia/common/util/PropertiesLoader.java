// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;

/**
 * Reads properties files (class path by default, or any Spring resource location); a later file's value wins.
 */
public class PropertiesLoader {

    private final Properties properties = new Properties();

    public PropertiesLoader(String... resourcesPaths) {
        DefaultResourceLoader resourceLoader = new DefaultResourceLoader();
        for (String location : resourcesPaths) {
            Resource resource = resourceLoader.getResource(location);
            try (InputStream in = resource.getInputStream()) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read " + location, e);
            }
        }
    }

    /** the value, or null when no file has the key */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
