/*
 * Registers one Jackson module on every MappingJackson2HttpMessageConverter in Spring MVC's list
 * and leaves other converters as they are. With the module in place, Long values go out as JSON
 * strings; for example, 9007199254740993L is written as "9007199254740993".
 */
package xyz.calmevik.ohs.configuration;

import java.util.List;

import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Writes Long and long values as JSON strings, so that ids beyond JavaScript's safe integer range
 * reach browser clients whole.
 */
public class MappingConverterAdapter implements WebMvcConfigurer {

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        SimpleModule module = new SimpleModule();
        // Both the boxed and the primitive type need an entry, because Jackson looks serializers
        // up by exact class. Without the Long.TYPE entry, primitive long fields would still be
        // written as bare numbers.
        module.addSerializer(Long.class, ToStringSerializer.instance);
        module.addSerializer(Long.TYPE, ToStringSerializer.instance);
        // extendMessageConverters runs after Spring has built its converter list, so this reaches
        // the converters actually in use. registerModule changes each converter's ObjectMapper in
        // place.
        for (HttpMessageConverter<?> converter : converters) {
            if (converter instanceof MappingJackson2HttpMessageConverter jacksonConverter) {
                jacksonConverter.getObjectMapper().registerModule(module);
            }
        }
    }
}
