package de.eg.epaybl.restclient.jsonserialization;

import de.eg.epaybl.restclient.beans.generic.PropertyTypeMapper;
import de.eg.epaybl.restclient.client.Resources;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.deser.std.UntypedObjectDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Liefert den Jackson-{@link ObjectMapper} fuer JSON von und zu ePayment/Konnektor: Datumswerte im
 * Format {@link Resources#DATEFORMAT_WIRE}, und Werte ohne festen Java-Typ (z.B. in
 * <code>zahlvorgangsInfo.kassenzeichen.zusatzdaten</code>) mit dem Typ, den
 * {@link PropertyTypeMapper} (ggf. mit Erweiterung) fuer ihren Pfad nennt.
 */
@Provider
public class JacksonObjectMapperProvider implements ContextResolver<ObjectMapper> {
    private final ObjectMapper objectMapper;

    /** Fuer die Registrierung als JAX-RS-Komponente: nur die Standard-Typzuordnung. */
    public JacksonObjectMapperProvider() {
        this(null);
    }

    /**
     * @param propertyTypeMappingExtension (Pfad der Property im JSON-Dokument) -> (Java-Typ), ergaenzt
     *            bzw. ueberschreibt {@link PropertyTypeMapper}; {@code null} fuer keine Erweiterung.
     */
    public JacksonObjectMapperProvider(Map<String, Class<?>> propertyTypeMappingExtension) {
        SimpleModule module = new SimpleModule();
        module.addDeserializer(Object.class, new MappedTypeDeserializer(propertyTypeMappingExtension));
        objectMapper = new ObjectMapper()
            .setDateFormat(new SimpleDateFormat(Resources.DATEFORMAT_WIRE))
            .registerModule(module);
    }

    @Override
    public ObjectMapper getContext(Class<?> type) {
        return objectMapper;
    }

    /**
     * Deserialisiert einen Wert ohne festen Java-Typ mit dem Typ, der fuer seinen Pfad zugeordnet ist,
     * sonst wie Jackson (Map, List, String, Number, Boolean).
     */
    private static class MappedTypeDeserializer extends StdDeserializer<Object> {
        private final Map<String, Class<?>> mappingExtension;

        MappedTypeDeserializer(Map<String, Class<?>> mappingExtension) {
            super(Object.class);
            this.mappingExtension = mappingExtension;
        }

        @Override
        public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            Class<?> type = PropertyTypeMapper.pathToClassWithMappingExtension(path(p), mappingExtension);
            if (null != type) {
                return ctxt.readValue(p, type);
            }
            return UntypedObjectDeserializer.Vanilla.std.deserialize(p, ctxt);
        }

        /** Punkt-getrennter Pfad der aktuellen Property vom Wurzelobjekt an, ohne Array-Indizes. */
        private static String path(JsonParser p) {
            JsonStreamContext context = p.getParsingContext();
            if (p.currentToken().isStructStart()) {
                context = context.getParent();
            }
            String path = null;
            for (; null != context; context = context.getParent()) {
                if (context.inObject()) {
                    path = null == path ? context.getCurrentName() : context.getCurrentName() + "." + path;
                }
            }
            return path;
        }
    }
}
