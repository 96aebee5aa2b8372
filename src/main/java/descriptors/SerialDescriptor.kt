/*
 * Valid indices for the element lookups run from 0 until elementsCount.
 */
package descriptors

/**
 * Describes a serializable type: its name, its kind and its elements, by index.
 */
public interface SerialDescriptor {
    public val serialName: String
    public val kind: SerialKind
    public val elementsCount: Int
    public fun getElementName(index: Int): String
    public fun getElementDescriptor(index: Int): SerialDescriptor
}
