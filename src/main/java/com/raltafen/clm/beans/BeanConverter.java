package com.raltafen.clm.beans;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.datatype.XMLGregorianCalendar;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeansException;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Puts flat metadata, whose keys are property paths such as "avisArretTravail.assure.NIR", into a
 * bean graph, and reads a bean graph back as text.
 */
public class BeanConverter {

    /**
     * STRICT fails on a key that fits no property; COOL skips it.
     */
    public enum Policy {
        STRICT, COOL
    }

    private Policy policy = Policy.STRICT;
    private String prefix = "";
    private final Map<Class<?>, PropertyEditor> customEditors = new LinkedHashMap<Class<?>, PropertyEditor>();

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public void registerCustomEditor(Class<?> requiredType, PropertyEditor propertyEditor) {
        customEditors.put(requiredType, propertyEditor);
    }

    /**
     * Only the keys under this prefix are put, the prefix stripped.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    /**
     * Each non-null value goes to the property path of its key. Missing objects and list items are
     * created; text given to a value type (a type with a "value" property, such as the NIR) goes
     * into its value.
     */
    public void putMetadata(Object bean, Map<String, String> metadata) {
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
        wrapper.setAutoGrowNestedPaths(true);
        for (Map.Entry<Class<?>, PropertyEditor> editor : customEditors.entrySet()) {
            wrapper.registerCustomEditor(editor.getKey(), editor.getValue());
        }
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(metadata).entrySet()) {
            if (entry.getValue() == null || !entry.getKey().startsWith(prefix)) {
                continue;
            }
            String path = entry.getKey().substring(prefix.length());
            try {
                Class<?> type = wrapper.getPropertyType(path);
                if (type != null && !BeanUtils.isSimpleValueType(type) && wrapper.findCustomEditor(type, null) == null
                        && wrapper.isWritableProperty(path + ".value")) {
                    path = path + ".value";
                }
                wrapper.setPropertyValue(path, entry.getValue());
            } catch (BeansException e) {
                if (policy != Policy.COOL) {
                    throw e;
                }
            }
        }
    }

    /**
     * One line "path = value" for each value of the bean graph.
     */
    public String getMetadataAsTree(Object bean) {
        StringBuilder tree = new StringBuilder();
        appendTree(tree, "", bean);
        return tree.toString();
    }

    private void appendTree(StringBuilder tree, String path, Object value) {
        if (value == null) {
            return;
        }
        if (BeanUtils.isSimpleValueType(value.getClass()) || value instanceof XMLGregorianCalendar) {
            tree.append(path).append(" = ").append(value).append('\n');
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                appendTree(tree, path + "[" + i + "]", list.get(i));
            }
        } else {
            BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(value);
            for (PropertyDescriptor descriptor : wrapper.getPropertyDescriptors()) {
                if (descriptor.getReadMethod() != null && !"class".equals(descriptor.getName())) {
                    appendTree(tree, path.isEmpty() ? descriptor.getName() : path + "." + descriptor.getName(),
                            wrapper.getPropertyValue(descriptor.getName()));
                }
            }
        }
    }

}
