/*
 * Unchecked exception with no message or cause, signalling an account mismatch.
 */
package com.fenrofen.mts.data.network.exception

class AccountMismatchException(): RuntimeException() {

}
