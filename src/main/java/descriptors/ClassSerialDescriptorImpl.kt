/*
 * Holds a snapshot of a builder's names and descriptors. Each lookup indexes the copied lists, so
 * an index outside 0 until the list's size throws IndexOutOfBoundsException.
 */
package descriptors

internal class ClassSerialDescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    internal val typeParameters: List<SerialDescriptor>,
    builder: ClassSerialDescriptorBuilder
) : SerialDescriptor {
    /**
     * toList copies, so element calls made on the builder afterwards do not change this
     * descriptor.
     */
    private val elementNames = builder.elementNames.toList()
    private val elementDescriptors = builder.elementDescriptors.toList()

    override fun getElementName(index: Int): String = elementNames[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]
}
