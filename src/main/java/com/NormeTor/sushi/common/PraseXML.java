/*
 * Reads a leaderboard XML stream into a list of row maps, one per row element, each with an id,
 * Name and Score. At most the first 100 rows are read, rows whose Name is empty are skipped, and
 * any error is printed and returns the rows collected so far, possibly none.
 */
package com.NormeTor.sushi.common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PraseXML {

	public List<Map<String, Object>> praseXMLLeaderBorder(InputStream xml){
		//里边是一个行map record
		
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		try {
			
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// 禁止DTD和外部实体，解析器不支持时照常解析
			try {
				docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse (xml);
			
			// normalize text representation
			doc.getDocumentElement ().normalize ();
			
			
			NodeList rows = doc.getElementsByTagName("row");
						
			int count = 0;
			
			//计算排行榜上记录的条数
			if(rows.getLength() <= 100)
			{
				count = rows.getLength();
			}else
			{
				// More than 100 rows are cut to the first 100 in document order.
				count = 100;
			}
			
			for(int s=0; s < count; s++) {
				
				
				Node rowNode = rows.item(s);
				if(rowNode.getNodeType() == Node.ELEMENT_NODE) {
					Map<String, Object> item = new HashMap<String, Object>();
					Element row = (Element)rowNode;
					
					NodeList nameList = row.getElementsByTagName("Name");
					Element nameElement = (Element)nameList.item(0);
					NodeList nameChildren = nameElement.getChildNodes();
					
					// An empty Name skips the row, but a missing Name or Score element, or an
					// empty Score, throws and ends parsing in the catch below.
					if(nameChildren.item(0)!=null)
					{
						String name = nameChildren.item(0).getNodeValue().trim();
						
				        NodeList scoreList = row.getElementsByTagName("Score");
				        Element scoreElement = (Element)scoreList.item(0);
				        NodeList scoreChildren = scoreElement.getChildNodes();     
				        String score = scoreChildren.item(0).getNodeValue().trim(); 
				        
				       
						// id is the row's position counting from 1, so skipped rows leave gaps,
						// e.g. ids 1 and 3 when the second row has an empty Name; Score stays a
						// trimmed string.
						item.put("id", s+1);
						item.put("Name", name);
						item.put("Score", score);					
						data.add(item);
					}			
				}
			}
			
			
		}catch (Exception t) {
		 	t.printStackTrace();
		}
		
	
		return data;
		
	}
}
