package com.zenlatro.agroshopee.model;

import java.io.Serializable;

/**
 * One picture of an event or news item.
 */
public class TransferImageModel implements Serializable {
}
