/*
 * Shared state for Base64 coding: an output buffer and its filled length.
 */
package com.bravovio.util;

/**
 * Base64 编码/解码的基类
 */
abstract class Base64Coder
{
    public byte[] buffer;
    public int length;
}
