/*
 * Subclass of a whose f() builds a new f_2 on each call.
 */
package com.lanratix.myapplication.activity

import n.a.a.b.b.r.f_2
import n.a.a.b.c.a

class ParserProvider : a(){
    override fun f(): f_2 {
        return f_2()
    }
}
