// Stand-in for the host (Forge mod loader): finds the mod through META-INF/mods.toml, constructs it,
// registers its subscribers and loads its config files.
package net.minecraftforge.fml.javafmlmod;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;

public class FMLModContainer {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Loads every mod whose mods.toml is on the class path, with its configs under configFolder.
     * The game bus is emptied first, so a new start in the same process begins afresh.
     */
    public static void loadMods(Path configFolder) throws Exception {
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            Config toml;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(reader);
            }
            List<Config> mods = toml.get("mods");
            for (Config mod : mods) {
                loadMod(mod.get("modId"), root, loader, configFolder);
            }
        }
    }

    private static void loadMod(String modId, Path root, ClassLoader loader, Path configFolder) throws Exception {
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(f -> f.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            // Every class file under the mods.toml root is loaded here, though not initialised, so
            // that its annotations can be read; Forge itself finds @Mod and @EventBusSubscriber
            // classes from scanned bytecode data without loading them.
            Class<?> clazz = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
            Mod mod = clazz.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                modClass = clazz;
            }
            Mod.EventBusSubscriber subscriber = clazz.getAnnotation(Mod.EventBusSubscriber.class);
            // This stub matches subscribers by mod id alone; Forge's @EventBusSubscriber also
            // names physical sides and skips a class on a side it does not list.
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                subscribers.add(clazz);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside its mods.toml");
        }

        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        FMLJavaModLoadingContext.set(context);
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber.Bus bus = subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus();
            (bus == Mod.EventBusSubscriber.Bus.MOD ? context.modEventBus : MinecraftForge.EVENT_BUS).register(subscriber);
        }
        for (ModConfig config : context.configs) {
            config.getSpec().load(configFolder.resolve(config.getFileName()));
            context.modEventBus.post(new ModConfigEvent.Loading(config));
        }
        LOGGER.info("Loaded mod {} with {} subscribers and {} configs", modId, subscribers.size(), context.configs.size());
    }
}
