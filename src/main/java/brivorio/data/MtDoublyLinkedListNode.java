/*
 * Links nodes, each holding one object, into a circular doubly linked ring in which a node flagged
 * as head marks the start. The links always close the circle, so getCircularPrev and
 * getCircularNext never return null, while getPrev and getNext return null at the head boundary to
 * give a linear view. insert and remove splice nodes in place, and getHead, getTail and findNode
 * walk the ring and stop after one full turn.
 */
package brivorio.data;

import brivorio.lang.MtObjectImpl;

/**
 * 双方向リンクトリストの要素。節のオブジェクト(object)の情報
 * prev/nextは循環しており、末尾の節のnextは先頭の節につながる。
 * getPrevは先頭節でnullを、getNextは末尾節でnullを返す。
 */
public class MtDoublyLinkedListNode extends MtObjectImpl
{

    /** 最後に設定されたオブジェクト */
    private Object object = null;
    /** 前要素 */
    private MtDoublyLinkedListNode prev = this;
    /** 次要素 */
    private MtDoublyLinkedListNode next = this;

    /** 節先頭識別フラグ */
    private boolean head = false;


    public MtDoublyLinkedListNode() {
    }

    public MtDoublyLinkedListNode(Object object) {
        this();
        this.object = object;
    }

    public MtDoublyLinkedListNode(boolean head) {
        this();
        headNode(head);
    }


    public void headNode(boolean f) {
        head = f;
    }

    public boolean isHeadNode() {
        return head;
    }

    public MtDoublyLinkedListNode getPrev() {
        if (isHeadNode()) {
            return null;
        }

        return prev;
    }

    public void setPrev(MtDoublyLinkedListNode prev) {
        this.prev = prev;
    }

    public MtDoublyLinkedListNode getCircularPrev() {
        return prev;
    }

    public MtDoublyLinkedListNode getNext() {
        if (next.isHeadNode()) {
            return null;
        }

        return next;
    }

    public void setNext(MtDoublyLinkedListNode next) {
        this.next = next;
    }

    public MtDoublyLinkedListNode getCircularNext() {
        return next;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object newData) {
        object = newData;
    }


    public MtDoublyLinkedListNode getHead() {
        MtDoublyLinkedListNode head = this;

        while (true) {
            if (head.isHeadNode()) {
                return head;

            } else if (head.prev == this) {
                return null;
            }
            head = head.prev;
        }
    }


    public MtDoublyLinkedListNode getTail() {
        MtDoublyLinkedListNode tail = this;

        while (true) {
            if (tail.next.isHeadNode()) {
                return tail;

            } else if (tail.next == this) {
                return null;
            }
            tail = tail.next;
        }
    }


    /** この節の直後に追加する */
    public void insert(MtDoublyLinkedListNode node) {
        // The order matters: the old this.next is read and relinked before this.next is
        // overwritten.
        node.prev = this;
        node.next = this.next;
        this.next.prev = node;
        this.next = node;
    }


    /** この節をリストから外し、次の節を返す */
    public MtDoublyLinkedListNode remove() {
        // A one-node ring is left as it is and returns null.
        if (prev == this || next == this) {
            return null;
        }

        // The head flag passes to the next node so that the ring keeps a start.
        if (isHeadNode()) {
            next.headNode(true);
        }

        // The removed node still keeps its own links to its old neighbours.
        prev.setNext(next);
        next.setPrev(prev);

        return next;
    }


    /** 指定Objectを持つ節を返す */
    public MtDoublyLinkedListNode findNode(Object object) {
        if (object == null) {
            return null;
        }

        MtDoublyLinkedListNode head = this;

        do {
            // Matching is by identity, not equals, and a null search object returns null.
            if (head.getObject() == object) {
                return head;
            }
            head = head.next;

        } while (head != this);

        return null;
    }

}
