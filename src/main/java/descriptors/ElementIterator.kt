/*
 * Yields a descriptor's element descriptors in index order: next reads index elementsCount minus
 * remaining, then decrements, so three elements give indices 0, 1, 2.
 */
package descriptors

public class ElementIterator internal constructor(private val descriptor: SerialDescriptor) : Iterator<SerialDescriptor> {

    private var remaining = descriptor.elementsCount

    override fun hasNext(): Boolean = remaining > 0

    override fun next(): SerialDescriptor = descriptor . getElementDescriptor(descriptor . elementsCount -remaining--)
}
