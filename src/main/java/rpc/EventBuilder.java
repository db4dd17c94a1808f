/*
 * Ten untyped slots serve two roles. As a builder, they collect the parts of a LogEvent that
 * build() checks and assembles. As a registry holder, they point at shared lists and maps that the
 * register methods append to and that getModelLoaders and getImageHeaderParsers read. Nothing here
 * assigns the slots, so a caller must set each one to the right object before the method that
 * casts it runs, or the call fails with a cast or null-pointer error. Each register method changes
 * its registry while holding that object's lock.
 */
package rpc;

import codec.Decoder;
import codec.Encoder;
import codec.TransportEncoder;
import common.HeaderList;
import entries.DecoderEntry;
import entries.EncoderEntry;
import entries.TransportEncoderEntry;
import event.EncodedPayload;
import event.LogEvent;
import app.holder.TypedHolder;
import image.EncoderMap;
import image.KeyedEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import loader.CacheEntry;
import loader.FactoryEntry;
import loader.FactoryList;
import loader.LoaderFactory;
import loader.ModelLoader;
import loader.ModelLoaderRegistry;
import task.BackgroundTask;
import transcode.Transcoder;
import transcode.TranscoderEntry;
import util.Lang;

// Each field is cast to a different type depending on the method using it.
public final class EventBuilder {
    public Object autoMetadata;
    public Object decoderRegistry;
    public Object eventMillis;
    public Object imageParserRegistry;
    public Object modelLoaderRegistry;
    public Object payloadExtra;
    public Object productId;
    public Object transportName;
    public Object uptimeMillis;
    public Object eventCode;

    /**
     * autoMetadata must already be set to a Map. A repeated key replaces the earlier value, as
     * Map.put does.
     */
    public final void putMetadata(String key, String value) {
        Map metadata = (Map) this.autoMetadata;
        if (metadata != null) {
            metadata.put(key, value);
            return;
        }
        throw new IllegalStateException("Property \"autoMetadata\" has not been set");
    }

    public final void registerDecoder(Class cls, Decoder decoder) {
        // Decoders live in the list held in eventMillis, and appending under its lock keeps them
        // in registration order.
        HeaderList list = (HeaderList) this.eventMillis;
        synchronized (list) {
            list.items.add(new DecoderEntry(cls, decoder));
        }
    }

    public final void registerEncoder(Class cls, Encoder encoder) {
        HeaderList list = (HeaderList) this.decoderRegistry;
        synchronized (list) {
            list.items.add(new EncoderEntry(cls, encoder));
        }
    }

    public final void registerModelLoader(Class cls, Class cls2, LoaderFactory factory) {
        ModelLoaderRegistry registry = (ModelLoaderRegistry) this.modelLoaderRegistry;
        synchronized (registry) {
            // Takes the registry lock first and the factory list's lock second, then appends the
            // new factory after all existing ones. Afterwards the per-class loader cache is
            // cleared, so the next getModelLoaders call rebuilds lists that include the new
            // factory.
            FactoryList factories = registry.factories;
            synchronized (factories) {
                FactoryEntry entry = new FactoryEntry(cls, cls2, factory);
                List list = factories.entries;
                list.add(list.size(), entry);
            }
            ((HashMap) registry.cache.loaders).clear();
        }
    }

    public final void registerTransportEncoder(String str, Class cls, Class cls2, TransportEncoder encoder) {
        // Entries are grouped by the string name through listFor and appended under the task's
        // lock.
        BackgroundTask bgTask = (BackgroundTask) this.transportName;
        synchronized (bgTask) {
            bgTask.listFor(str).add(new TransportEncoderEntry(cls, cls2, encoder));
        }
    }

    public final LogEvent build() {
        // Gathers the names of missing required slots, each with a leading space. With
        // transportName and modelLoaderRegistry unset, the error reads "Missing required
        // properties: transportName encodedPayload". eventCode, productId, decoderRegistry,
        // imageParserRegistry and payloadExtra are optional and may stay null.
        String str = "";
        if (this.transportName == null) {
            str = str.concat(" transportName");
        }
        if (this.modelLoaderRegistry == null) {
            // modelLoaderRegistry carries the encoded payload in this role, which is why that name
            // is reported.
            str = str.concat(" encodedPayload");
        }
        if (this.eventMillis == null) {
            str = Lang.concat(str, " eventMillis");
        }
        if (this.uptimeMillis == null) {
            str = Lang.concat(str, " uptimeMillis");
        }
        if (this.autoMetadata == null) {
            str = Lang.concat(str, " autoMetadata");
        }
        if (str.isEmpty()) {
            // Each slot is cast to the type LogEvent expects, so a slot still holding a registry
            // object from the other role fails with ClassCastException.
            return new LogEvent(((String) this.transportName), ((Integer) this.eventCode), ((EncodedPayload) this.modelLoaderRegistry), ((Long) this.eventMillis), ((Long) this.uptimeMillis), ((Map) this.autoMetadata), ((Integer) this.productId), ((String) this.decoderRegistry), ((byte[]) this.imageParserRegistry), ((byte[]) this.payloadExtra));
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    public final ArrayList getImageHeaderParsers() {
        // Returns the holder's own list rather than a copy, read under the holder's lock. An empty
        // list raises the library exception.
        TypedHolder holder = (TypedHolder) this.imageParserRegistry;
        ArrayList list;
        synchronized (holder) {
            list = (ArrayList) holder.value;
        }
        if (!list.isEmpty()) {
            return list;
        }
        throw new com.bumptech.glide.e_2("Failed to find image header parser.");
    }

    public final List getModelLoaders(Object model) {
        List loaders;
        ModelLoaderRegistry registry = (ModelLoaderRegistry) this.modelLoaderRegistry;
        registry.getClass();
        Class<?> cls = model.getClass();
        synchronized (registry) {
            // Loaders for a model class are built once and cached as an unmodifiable list. A put
            // that displaces an existing cache entry is treated as an error.
            CacheEntry cached = (CacheEntry) ((HashMap) registry.cache.loaders).get(cls);
            List list = cached == null ? null : cached.loaders;
            if (list == null) {
                list = Collections.unmodifiableList(registry.factories.buildLoaders(cls));
                if (((CacheEntry) ((HashMap) registry.cache.loaders).put(cls, new CacheEntry(list))) != null) {
                    throw new IllegalStateException("Already cached loaders for model: " + ((Object) cls));
                }
            }
            loaders = list;
        }
        // There are two distinct failures: no loader exists for the class at all, or loaders exist
        // but every one refuses this particular instance further down.
        if (loaders.isEmpty()) {
            throw new com.bumptech.glide.e_2("Failed to find any ModelLoaders registered for model class: " + String.valueOf(model.getClass()));
        }
        int size = loaders.size();
        List handling = Collections.emptyList();
        boolean first = true;
        for (int i = 0; i < size; i++) {
            ModelLoader modelLoader = (ModelLoader) loaders.get(i);
            if (modelLoader.handles(model)) {
                if (first) {
                    // The result list is allocated only at the first match and sized to the
                    // loaders not yet checked. With 4 loaders and the first match at index 1, the
                    // capacity is 3.
                    handling = new ArrayList(size - i);
                    first = false;
                }
                handling.add(modelLoader);
            }
        }
        if (handling.isEmpty()) {
            throw new com.bumptech.glide.e_2("Found ModelLoaders for model class: " + String.valueOf(loaders) + ", but none that handle this specific model instance: " + String.valueOf(model));
        }
        return handling;
    }

    public final void registerImageEncoderKey(KeyedEncoder imageEncoderKey) {
        // Encoders are keyed by key(), so registering a second encoder with an equal key replaces
        // the first.
        EncoderMap encoderMap = (EncoderMap) this.uptimeMillis;
        synchronized (encoderMap) {
            ((HashMap) encoderMap.byKey).put(imageEncoderKey.key(), imageEncoderKey);
        }
    }

    public final void registerResourceTranscoder(Class cls, Class cls2, Transcoder transcoder) {
        // autoMetadata is used as a HeaderList here, so a builder that uses putMetadata cannot
        // also take transcoders.
        HeaderList list = (HeaderList) this.autoMetadata;
        synchronized (list) {
            list.items.add(new TranscoderEntry(cls, cls2, transcoder));
        }
    }
}
