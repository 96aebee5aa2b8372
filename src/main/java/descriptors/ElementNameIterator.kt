/*
 * Yields a descriptor's element names in index order, using the same countdown from elementsCount
 * to zero.
 */
package descriptors

public class ElementNameIterator internal constructor(private val descriptor: SerialDescriptor) : Iterator<String> {

    private var remaining = descriptor.elementsCount

    override fun hasNext(): Boolean = remaining > 0

    override fun next(): String = descriptor . getElementName(descriptor . elementsCount -remaining--)
}
