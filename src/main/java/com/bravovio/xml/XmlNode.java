/*
 * One node of the binding tree that XmlBinder builds and reads directly through the public fields:
 * child nodes keyed by element name, attribute fields keyed by attribute name, and an optional
 * text field. A node may hold children or a text field, not both; addChild and setTextField throw
 * on the second. Maps are created lazily, so null means none.
 */
package com.bravovio.xml;

import java.lang.reflect.Field;
import java.util.HashMap;

public class XmlNode {
	public HashMap<String, Field> attributeFields;
	public HashMap<String, XmlNode> children;
	public Field field;

	public XmlNode() {
	}

	public Field getAttributeField(final String name) {
		return attributeFields == null ? null : attributeFields.get(name);
	}

	public void addChild(final String path, final XmlNode node) {
		if (path == null || node == null) {
			return;
		}
		if (field != null) {
			throw new IllegalArgumentException(
					"XMLElement field & elements must not be NON NULL at same time");
		}
		if (children == null) {
			children = new HashMap<String, XmlNode>();
		}
		// A child added under an existing name replaces the earlier one.
		children.put(path, node);
	}

	public void addAttributeField(final String path, final Field attributeField) {
		if (path == null || attributeField == null) {
			return;
		}
		if (attributeFields == null) {
			attributeFields = new HashMap<String, Field>();
		}
		attributeFields.put(path, attributeField);
	}

	public void setTextField(final Field field) {
		if (field == null) {
			return;
		}
		if (children != null) {
			throw new IllegalArgumentException(
					"XMLElement field & elements must not be NON NULL at same time");
		}
		this.field = field;
	}

	public XmlNode getChild(final String path) {
		return children == null ? null : children.get(path);
	}

}
