/*
 * Both properties wrap a descriptor in an Iterable that builds a new iterator on every iterator()
 * call, so a for loop or toList can run over them repeatedly.
 */
package descriptors

/**
 * Each iterator() call starts a fresh pass over the element descriptors, so the Iterable can be
 * traversed more than once.
 */
public val SerialDescriptor.elementDescriptors: Iterable<SerialDescriptor>
        get() = object : Iterable<SerialDescriptor> {
        // this@elementDescriptors is the receiver descriptor, not the anonymous Iterable.
        override fun iterator() = ElementIterator(this@elementDescriptors)
    }

/**
 * A sequence of elements' names of the given descriptor.
 * Example of use:
 * ```
 * for (elementName in listDescriptor.elementNames) {
 *     println("List descriptor has element $elementName")
 * }
 * ```
 */
public val SerialDescriptor.elementNames: Iterable<String>
    get() = object : Iterable<String> {
        // A new ElementNameIterator per call, as for descriptors; DescriptorsTest reads the names
        // twice and gets the same list both times.
        override fun iterator() = ElementNameIterator(this@elementNames)
    }
