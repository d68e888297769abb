/*
 * A singly linked node holding an int index and the following node.
 */
package brivorio.ai.neural.som_lvq;

final class MtTrajPoint
{
   int index;

   MtTrajPoint next;
}
