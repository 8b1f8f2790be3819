/*
 * Socket states, each carrying an integer code equal to its declaration position, 0 to 5. ValueOf
 * maps a code back to its constant and Value returns the code.
 */
package com.yw.jjdz.model;

public enum SocketEvent {
	Padding(0),
	Open(1),
	Close(2),
	Stop(3),
	Error(4),	
	ConnectError(5);
	
	private int value = 0;    
    private SocketEvent(int value) {    
        this.value = value;    
    }    
    /**
     * Returns null for any code outside 0 to 5, such as 6 or -1, so callers must check the result.
     */
    public static SocketEvent ValueOf(int value) {    //手写的从int到enum的转换函数    
        switch (value) {    
            case 0:    
                return Padding;    
            case 1:    
                return Open;  
            case 2:    
                return Close;  
            case 3:    
                return Stop;  
            case 4:    
                return Error;  
            case 5:    
                return ConnectError;            
            default:    
                return null;    
        }    
    }    
    public int Value() 
    { 
    	return value; 	
    }

}
