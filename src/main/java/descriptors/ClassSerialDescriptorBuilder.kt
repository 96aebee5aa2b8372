/*
 * Keeps three lists that stay index-aligned, because element appends to all three in one call:
 * index i in each list belongs to the same element. Nothing rejects a duplicate name, and order is
 * the order of the calls.
 */
package descriptors

/**
 * Records the elements that a builder action declares, in declaration order.
 */
public class ClassSerialDescriptorBuilder internal constructor(public val serialName: String) {
    /**
     * Internal, so only this module reads the lists; ClassSerialDescriptorImpl copies them.
     */
    internal val elementNames: MutableList<String> = ArrayList()
    internal val elementDescriptors: MutableList<SerialDescriptor> = ArrayList()
    internal val elementsOptionality: MutableList<Boolean> = ArrayList()

    public fun element(elementName: String, descriptor: SerialDescriptor, isOptional: Boolean = false) {
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementsOptionality.add(isOptional)
    }
}
