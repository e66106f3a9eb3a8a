/*
 * Converts a parameter map to and from a list of keyed entries for JAXB; each entry carries its
 * key as an attribute and its value as element text.
 */
package com.raltafen.clm.cnam.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * XML form of a parameter map: a list of {@code <entry key="...">value</entry>}.
 */
public class MetadataAdapter extends XmlAdapter<MetadataAdapter.Entries, Map<String, String>> {

    public static class Entries {
        @XmlElement(name = "entry")
        public List<Entry> entries = new ArrayList<Entry>();
    }

    public static class Entry {
        @XmlAttribute
        public String key;
        @XmlValue
        public String value;
    }

    @Override
    public Map<String, String> unmarshal(Entries entries) {
        Map<String, String> map = new HashMap<String, String>();
        // A key seen twice keeps its last value, and the order of the entries is lost in the
        // HashMap.
        for (Entry entry : entries.entries) {
            map.put(entry.key, entry.value);
        }
        return map;
    }

    @Override
    public Entries marshal(Map<String, String> map) {
        Entries entries = new Entries();
        // Entries come out in the map's own iteration order, one per key, null values included.
        for (Map.Entry<String, String> mapEntry : map.entrySet()) {
            Entry entry = new Entry();
            entry.key = mapEntry.getKey();
            entry.value = mapEntry.getValue();
            entries.entries.add(entry);
        }
        return entries;
    }

}
