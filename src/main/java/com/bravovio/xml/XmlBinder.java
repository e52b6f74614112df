/*
 * Fills objects from XML text by reflection, using XmlRoot, XmlElement and XmlAttribute
 * annotations. buildBinding turns a class's annotations into a tree of XmlNode objects, cached per
 * class in the static bindings map. fromXml moves a pull parser to the document element.
 * parseElement then creates the object and hands it to parseInto, which walks XML elements and
 * tree nodes in step: attributes go to setFieldValue, text or nested objects go to readField, and
 * unmatched elements go to skipElement. Nested annotated types recurse back through parseElement.
 */
package com.bravovio.xml;

import com.bravovio.xml.annotation.XmlAttribute;
import com.bravovio.xml.annotation.XmlElement;
import com.bravovio.xml.annotation.XmlRoot;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlBinder {
	private static XmlPullParserFactory factory;
	/**
	 * A class is stored only after its whole tree is built, so a build that throws leaves nothing
	 * cached.
	 */
	private static HashMap<Class, XmlNode> bindings = new HashMap();
	


	/**
	 * Falls back to defValue for any text Integer.parseInt rejects, including null and
	 * out-of-range values; e.g. parseInt("12x", 7) gives 7.
	 */
	protected static int parseInt(final String s, int defValue) {
		int result;
		try {
			result = Integer.parseInt(s);
		} catch (final NumberFormatException e) {
			result = defValue;
		}
		return result;
	}

	protected static long parseLong(final String s) {
		return parseLong(s, 0);
	}

	protected static int parseInt(final String s) {
		return parseInt(s, 0);
	}

	protected static long parseLong(final String s, long defValue) {
		long result;
		try {
			result = Long.parseLong(s);
		} catch (final NumberFormatException e) {
			result = defValue;
		}
		return result;
	}

	protected static float parseFloat(final String s) {
		return parseFloat(s, 0);
	}

	/**
	 * The null check is needed because Float.parseFloat throws NullPointerException on null, not
	 * NumberFormatException; e.g. parseFloat(null, 1.5f) and parseFloat("abc", 1.5f) both give
	 * 1.5.
	 */
	protected static float parseFloat(final String s, final float defValue) {
		float result = defValue;
		if (s != null) {
			try {
				result = Float.parseFloat(s);
			} catch (final NumberFormatException e) {
			}
		}
		return result;
	}

	protected static double parseDouble(final String s) {
		return parseDouble(s, 0);
	}

	protected static double parseDouble(final String s, double defValue) {
		double result = defValue;
		if (s != null) {
			try {
				result = Double.parseDouble(s);
			} catch (final NumberFormatException e) {
			}
		}
		return result;
	}

	protected static boolean parseBoolean(final String s) {
		return parseBoolean(s, false);
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case; other text, and null,
	 * give false.
	 */
	protected static boolean parseBoolean(final String s, boolean defValue) {
		boolean result;
		try {
			result = Boolean.parseBoolean(s);
		} catch (final NumberFormatException e) {
			result = defValue;
		}
		return result;
	}

	/**
	 * The factory is created once on first use. Null xml gives a null parser. The parser reads the
	 * string's characters, so an encoding the XML declares does not decode them again.
	 */
	private static XmlPullParser createParser(final String xml) {
		// This exception, and the IllegalArgumentException below, happen outside fromXml's try
		// block, so they reach fromXml's caller instead of giving null.
		if (factory == null) {
			// 创建XmlPullParserFactory对象
			try {
				factory = XmlPullParserFactory.newInstance();
			} catch (final XmlPullParserException e) {
				throw new IllegalStateException("Could not create a factory");
			}
		}
		XmlPullParser parser = null;
		if (factory != null && xml != null) {
			try {
				parser = factory.newPullParser();
				// 解析过程中用到的XML内容是从哪里读取，因为它是pull，所以设置输入流
				parser.setInput(new StringReader(xml));
			} catch (XmlPullParserException e) {
				throw new IllegalArgumentException();
			}
		}
		return parser;
	}

	/**
	 * Returns null for a class without XmlRoot before the cache is checked. The root node stands
	 * for the document element, whatever its name.
	 */
	private static XmlNode buildBinding(Class c) {
		if (!c.isAnnotationPresent(XmlRoot.class)) {
			return null;
		}
		XmlNode binding = bindings.get(c);
		if (binding != null) {
			return binding;
		}

		binding = new XmlNode();
		XmlRoot rootAnnotation = (XmlRoot) c
				.getAnnotation(XmlRoot.class);
		String rootPath = rootAnnotation.path();
		String delimiter = rootAnnotation.delimiter();

		XmlNode currentNode = binding;
		String[] path;
		// Each root path segment adds one nested node, and fields attach to the deepest one. For
		// example, path "data/item" with delimiter "/" makes a field with path "name" read
		// <x><data><item><name>. The delimiter is passed to String.split, so it is treated as a
		// regular expression.
		if (!"".equals(rootPath) && (path = rootPath.split(delimiter)) != null && path.length > 0) {
			for (String eachPathNode : path) {
				XmlNode parentNode = currentNode;
				// 仅仅因为要跟踪字段尾部期待被设置的值
				currentNode = new XmlNode();
				parentNode.addChild(eachPathNode, currentNode);
			}
		}
		XmlNode parentNode = currentNode;

		// getDeclaredFields gives only this class's own fields, in no guaranteed order.
		for (Field f : c.getDeclaredFields()) {
			if (f.isAnnotationPresent(XmlElement.class)) {
				XmlElement element = f.getAnnotation(XmlElement.class);
				String relativeXMLPath = element.path();
				// An empty path binds the field to the text of the deepest root node itself. That
				// node then cannot also have child bindings, and XmlNode throws whichever of the
				// two is added second.
				if (!"".equals(relativeXMLPath)) {
					bindNestedElement(parentNode, delimiter, relativeXMLPath, f);
				} else {
					parentNode.setTextField(f);
				}
			} else if (f.isAnnotationPresent(XmlAttribute.class)) {
				XmlAttribute attribute = f.getAnnotation(XmlAttribute.class);
				String relativeXMLPath = attribute.path();
				if (!"".equals(relativeXMLPath)) {
					bindNestedAttribute(parentNode, delimiter, relativeXMLPath, f);
				} else {
					// attribute not support direct child atrribute
				}
			}
		}
		bindings.put(c, binding);
		return binding;
	}

	/**
	 * Returns null for null input, for parse errors and for a document element named error.
	 * Runtime exceptions from createParser and buildBinding propagate to the caller.
	 */
	public static <T> T fromXml(final String xmlStr, Class<T> c) {
		XmlPullParser parser = createParser(xmlStr);
		if (parser != null) {
			try {
				int eventType = parser.getEventType();
				// A new parser starts at START_DOCUMENT, and nextTag moves it to the document
				// element.
				if (eventType == XmlPullParser.START_DOCUMENT) {
					parser.nextTag();// 跳过<xml标签
					if(parser.getName().equals("error"))
						return null;
				}
					
				return parseElement(parser, c);
			} catch (final XmlPullParserException e) {
			} catch (final IOException e) {
			}
		}
		return null;
	}

	/**
	 * Returns null for a class without XmlRoot or one that cannot be built through a no-argument
	 * constructor, after skipping its element.
	 */
	private static <T> T parseElement(final XmlPullParser parser, Class<T> c)
			throws IOException, XmlPullParserException {
		XmlNode binding = buildBinding(c);
		if (binding != null) {
			T instance = newInstanceOf(c);
			if (instance != null) {
				parseInto(parser, instance, binding);
				return instance;
			}
		}
		// Skipping leaves the parser on this element's END_TAG, where parseInto would have ended,
		// so the caller's loop stays in step.
		skipElement(parser);
		return null;

	}

	/**
	 * Abstract types, interfaces, and classes without an accessible no-argument constructor give
	 * null.
	 */
	private static <T> T newInstanceOf(Class<T> type) {
		T instance;
		try {
			instance = type.newInstance();
		} catch (InstantiationException e) {
			instance = null;
		} catch (IllegalAccessException e) {
			instance = null;
		}
		return instance;
	}

	/**
	 * Fills parent from the element at the current START_TAG and returns on that element's
	 * END_TAG. Path nodes create no objects: children recurse with the same parent, so one class's
	 * fields can sit at several depths.
	 */
	private static void parseInto(final XmlPullParser parser, Object parent, XmlNode node)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		if (node.attributeFields != null) {
			// An attribute with no bound field gets a null field, which setFieldValue ignores.
			int count = parser.getAttributeCount();
			for (int i = 0; i < count; i++) {
				String name = parser.getAttributeName(i);
				String value = parser.getAttributeValue(i);
				Field f = node.getAttributeField(name);
				setFieldValue(parent, f, value);
			}
		}
		if(node.field!=null){
			readField(parser, parent, node.field);
		}else{
			// nextTag yields the next child START_TAG or this element's END_TAG. It throws on
			// non-whitespace text, so text mixed into a container element makes fromXml return
			// null.
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				XmlNode childNode = node.getChild(name);
				if (childNode == null) {
					skipElement(parser);
					continue;
				}
					
				// A repeated child name revisits the same node. An array field gains one entry per
				// occurrence, while a scalar field keeps the last value.
				parseInto(parser, parent, childNode);
			}
		}
	}
	private static void readField(final XmlPullParser parser, Object parent, Field f)
			throws IOException, XmlPullParserException {
		if (parser != null && parent != null && f != null) {
			try {
				Class<?> cls = f.getType();
				// Array fields grow by one slot per matching element, copying the old contents
				// each time; e.g. <id>1</id><id>2</id> for an int[] field gives [1], then [1,2].
				if(cls.isArray()){
					Class vcls = cls.getComponentType();
					if (vcls == int.class) {
						// Non-numeric text becomes 0 here and in the long, float and double cases.
						int i = parseInt(parser.nextText());
						int[] ints = (int[]) f.get(parent);
						if (ints == null) {
							ints = new int[] { i };
						} else {
							int s = ints.length;
							int[] grown = new int[s + 1];
							System.arraycopy(ints, 0, grown, 0, s);
							grown[s] = i;
							ints = grown;
						}
						f.set(parent, ints);
					} else if (vcls == long.class) {
						long l = parseLong(parser.nextText());
						long[] longs = (long[]) f.get(parent);
						if (longs == null) {
							longs = new long[] { l };
						} else {
							int s = longs.length;
							long[] grown = new long[s + 1];
							System.arraycopy(longs, 0, grown, 0, s);
							grown[s] = l;
							longs = grown;
						}
						f.set(parent, longs);
					} else if (vcls == float.class) {
						float fv = parseFloat(parser.nextText());
						float[] floats = (float[]) f.get(parent);
						if (floats == null) {
							floats = new float[] { fv };
						} else {
							int s = floats.length;
							float[] grown = new float[s + 1];
							System.arraycopy(floats, 0, grown, 0, s);
							grown[s] = fv;
							floats = grown;
						}
						f.set(parent, floats);
					} else if (vcls == double.class) {
						double dv = parseDouble(parser.nextText());
						double[] doubles = (double[]) f.get(parent);
						if (doubles == null) {
							doubles = new double[] { dv };
						} else {
							int s = doubles.length;
							double[] grown = new double[s + 1];
							System.arraycopy(doubles, 0, grown, 0, s);
							grown[s] = dv;
							doubles = grown;
						}
						f.set(parent, doubles);
					}
					else if (vcls == boolean.class) {
						boolean b = parseBoolean(parser.nextText());
						boolean[] booleans = (boolean[]) f.get(parent);
						if (booleans == null) {
							booleans = new boolean[] { b };
						} else {
							int s = booleans.length;
							boolean[] grown = new boolean[s + 1];
							System.arraycopy(booleans, 0, grown, 0, s);
							grown[s] = b;
							booleans = grown;
						}
						f.set(parent, booleans);
					} else if (vcls == String.class) {
						String ss = parser.nextText();
						String[] texts = (String[]) f.get(parent);
						if (texts == null) {
							texts = new String[] { ss };
						} else {
							int s = texts.length;
							String[] grown = new String[s + 1];
							System.arraycopy(texts, 0, grown, 0, s);
							grown[s] = ss;
							texts = grown;
						}
						f.set(parent, texts);
					} else {
						// Other component types are parsed as nested objects. When parseElement
						// returns null, a null entry is still appended.
						Object obj = parseElement(parser, vcls);
						Object objs = f.get(parent);
                        if (objs == null) {
                            objs = Array.newInstance(vcls, 1);
                            Array.set(objs, 0, obj);
                        } else {
                            int s = Array.getLength(objs);
                            Object grown = Array.newInstance(vcls, s + 1);
                            System.arraycopy(objs, 0, grown, 0, s);
                            Array.set(grown, s, obj);
                            objs = grown;
                        }
                        f.set(parent, objs);
					} 
				}else if (cls == int.class) {
					f.setInt(parent, parseInt(parser.nextText()));
				} else if (cls == long.class) {
					f.setLong(parent, parseLong(parser.nextText()));
				} else if (cls == float.class) {
					f.setFloat(parent, parseFloat(parser.nextText()));
				} else if (cls == double.class) {
					f.setDouble(parent, parseDouble(parser.nextText()));
				} else if (cls == boolean.class) {
					f.setBoolean(parent, parseBoolean(parser.nextText()));
				} else if (cls == String.class) {
					f.set(parent, parser.nextText());
				} else {
					// A field type without XmlRoot has its element skipped, and the field is set
					// to null.
					Object obj = parseElement(parser, cls);
					f.set(parent, obj);
				} 

			} catch (IllegalAccessException e) {
			} 
		}
	}
	/**
	 * Array fields and types other than int, long, float, double, boolean and String are left
	 * unchanged, as is any field when value is null.
	 */
	private static void setFieldValue(final Object parent, final Field f,
			final String value) {
		if (value != null && parent != null && f != null) {
			try {
				Class<?> cls = f.getType();
				if(cls.isArray()){
					
				}else if (cls == int.class) {
					f.setInt(parent, parseInt(value));
				} else if (cls == long.class) {
					f.setLong(parent, parseLong(value));
				} else if (cls == float.class) {
					f.setFloat(parent, parseFloat(value));
				} else if (cls == double.class) {
					f.setDouble(parent, parseDouble(value));
				} else if (cls == boolean.class) {
					f.setBoolean(parent, parseBoolean(value));
				} else if (cls == String.class) {
					f.set(parent, value);
				} 

			} catch (IllegalAccessException e) {
			} 
		}
	}

	/**
	 * Consumes the element and its descendants by counting depth, and stops on its END_TAG; e.g.
	 * <a><b/></a> counts 1, 2 at <b>, 1 at </b>, 0 at </a>.
	 */
	private static void skipElement(final XmlPullParser parser)
			throws IOException, XmlPullParserException {
		int depth = 1;
		parser.require(XmlPullParser.START_TAG, null, null);
		while (depth > 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Registers the last path segment as an attribute name on the node reached by the earlier
	 * segments, creating those nodes if needed. Empty inner segments are stepped over, so
	 * "item//id" binds like "item/id". A second field with the same path replaces the first.
	 */
	private static void bindNestedAttribute(final XmlNode parentNode, final String delimiter,
			final String relativeXMLPath, final Field field) {
		String[] segs = relativeXMLPath.split(delimiter);
		if (segs == null || segs.length <= 0) {
			return;
		}
		XmlNode node = parentNode;
		// 最后一个非空路径段的下标
		int lastIndex;
		for (lastIndex = segs.length - 1; lastIndex >= 0; lastIndex--) {
			String str = segs[lastIndex];
			if (str != null && !"".equals(str)) {
				break;
			}
		}
		if (segs[lastIndex] == null || "".equals(segs[lastIndex])) {
			return;
		}
		for (int i = 0; i < lastIndex; i++) {
			String str = segs[i];
			XmlNode parent = null;
			if (str == null) {
				parent = node;
			} else if ("".equals(str)) {
				parent = node;
			} else {
				parent = node;
				node = parent.getChild(str);
				if (node == null) {
					node = new XmlNode();
					parent.addChild(str, node);
				}
			}
		}
		node.addAttributeField(segs[lastIndex], field);
	}

	private static void bindNestedElement(final XmlNode parentNode, final String delimiter,
			final String relativeXMLPath, final Field field) {
		String[] segs = relativeXMLPath.split(delimiter);
		if (segs == null || segs.length <= 0) {
			return;
		}
		XmlNode node = parentNode;
		// 最后一个非空路径段的下标
		int lastIndex;
		for (lastIndex = segs.length - 1; lastIndex >= 0; lastIndex--) {
			String str = segs[lastIndex];
			if (str != null && !"".equals(str)) {
				break;
			}
		}
		if (segs[lastIndex] == null || "".equals(segs[lastIndex])) {
			return;
		}
		for (int i = 0; i < lastIndex; i++) {
			String str = segs[i];
			XmlNode parent = null;
			if (str == null) {
				parent = node;
			} else if ("".equals(str)) {
				parent = node;
			} else {
				parent = node;
				node = parent.getChild(str);
				if (node == null) {
					node = new XmlNode();
					parent.addChild(str, node);
				}
			}
		}
		// Two fields on one element path throw here. A path through a node with a text field
		// throws in addChild, so fields bound to "item" and "item/id" fail in either order.
		if (node.getChild(segs[lastIndex]) != null) {
			throw new IllegalArgumentException(
					"XML parseObject duplicate field name" + segs[lastIndex]);
		}
		XmlNode child = new XmlNode();
		child.setTextField(field);
		node.addChild(segs[lastIndex], child);
	}
}
