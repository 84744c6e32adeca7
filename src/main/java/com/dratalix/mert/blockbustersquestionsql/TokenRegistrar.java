package com.dratalix.mert.blockbustersquestionsql;

/**
 * MainMenu only creates one of these and then reads the messaging token itself, so there is
 * nothing more to it.
 */
public class TokenRegistrar {
}
